CREATE TABLE IF NOT EXISTS xsod_calling (
	id INTEGER PRIMARY KEY
);
CREATE TABLE IF NOT EXISTS xsod_category (
	id INTEGER PRIMARY KEY,
	set_id INTEGER,
	code VARCHAR,
	parent_code VARCHAR,
	priority INTEGER
);
CREATE TABLE IF NOT EXISTS xsod_merchandise (
	code VARCHAR PRIMARY KEY
);
CREATE TABLE IF NOT EXISTS xsod_order (
	id INTEGER PRIMARY KEY,
	session_id INTEGER,
	status SMALLINT,
	order_date_time TIMESTAMP
);
CREATE TABLE IF NOT EXISTS xsod_sales (
	id INTEGER PRIMARY KEY,
	session_id INTEGER,
	status SMALLINT,
	order_date_time TIMESTAMP
);
CREATE TABLE IF NOT EXISTS xsod_sales_detail (
	id INTEGER PRIMARY KEY,
	session_id INTEGER,
	status SMALLINT,
	order_date_time TIMESTAMP
);
CREATE TABLE IF NOT EXISTS xsod_order_session (
	id INTEGER PRIMARY KEY,
	table_number VARCHAR,
	start_date_time TIMESTAMP,
	end_date_time TIMESTAMP
)
