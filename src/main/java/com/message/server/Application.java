/*
 * Starts the Spring Boot server with async methods enabled and MyBatis mappers scanned from the
 * dao package. It also registers taskExecutor as an alias of Boot's executor.
 */
package com.message.server;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableAsync;

@SpringBootApplication
@EnableAsync
@MapperScan("com.message.server.dao")
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}

	/**
	 * Boot names its executor applicationTaskExecutor only; @Async("taskExecutor") runs on it under this alias.
	 */
	@Bean
	static BeanFactoryPostProcessor taskExecutorAlias() {
		return beanFactory -> beanFactory.registerAlias("applicationTaskExecutor", "taskExecutor");
	}
}
