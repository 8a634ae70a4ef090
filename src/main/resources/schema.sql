CREATE TABLE IF NOT EXISTS third_app_config (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	third_app_id VARCHAR(64) NOT NULL,
	third_app_key VARCHAR(64) NOT NULL,
	third_app_host VARCHAR(255),
	third_app_mast_secret VARCHAR(128),
	is_default TINYINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS third_app_user_detail (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	gtyh_apkid VARCHAR(64),
	gtyh_userid VARCHAR(64) NOT NULL,
	gtyh_apkkey VARCHAR(64) NOT NULL,
	gtyh_apkmc VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS third_app_user (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	gtpush_cid VARCHAR(128) NOT NULL UNIQUE,
	gtpush_token VARCHAR(255),
	gtpush_type VARCHAR(32),
	detail_id BIGINT
);

CREATE TABLE IF NOT EXISTS mobile_push (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	appid VARCHAR(64),
	userids TEXT,
	cids TEXT,
	title VARCHAR(255),
	content TEXT,
	params TEXT,
	create_time DATETIME
);

CREATE TABLE IF NOT EXISTS push_news (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	user_id VARCHAR(64) NOT NULL,
	actual_id VARCHAR(64),
	msg_type VARCHAR(32),
	content TEXT,
	new_status CHAR(1),
	receive_time DATETIME,
	create_time DATETIME
);

CREATE TABLE IF NOT EXISTS user (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	user_name VARCHAR(64) NOT NULL,
	password VARCHAR(128) NOT NULL
);

CREATE TABLE IF NOT EXISTS user_group (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	group_id VARCHAR(64) NOT NULL,
	user_id BIGINT NOT NULL,
	create_time DATETIME,
	update_time DATETIME
);

CREATE TABLE IF NOT EXISTS user_group_detail (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	group_id BIGINT NOT NULL,
	user_id VARCHAR(64)
);
