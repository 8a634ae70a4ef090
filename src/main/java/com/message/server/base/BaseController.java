package com.message.server.base;

/**
 * 控制器基类
 */
public class BaseController {
}
