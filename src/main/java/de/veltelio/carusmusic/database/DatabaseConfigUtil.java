/*
 * Run as a standalone Java program, not inside the app, to have ORMLite write its table
 * configuration into ormlite_config.txt.
 */
package de.veltelio.carusmusic.database;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Generates the ORMLite configuration file.
 */
public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	public static void main(String[] args) throws SQLException, IOException {
		writeConfigFile("ormlite_config.txt");
	}
}
