ALTER TABLE frwk_sequence_number ALTER COLUMN sequence_name VARCHAR(255);
