CREATE TABLE IF NOT EXISTS scf_schema_version (
  version_id INTEGER PRIMARY KEY,
  update_start_timestamp TIMESTAMP,
  update_end_timestamp TIMESTAMP
);
CREATE TABLE IF NOT EXISTS xdts_profile (
  data_id INTEGER PRIMARY KEY,
  driver VARCHAR,
  url VARCHAR,
  parameters VARCHAR
);
CREATE TABLE IF NOT EXISTS xdts_property (
  id INTEGER PRIMARY KEY,
  value_ VARCHAR
);
