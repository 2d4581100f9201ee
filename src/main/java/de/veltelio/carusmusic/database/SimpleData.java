/*
 * Row type built from a timestamp: the public constructor derives date, a remainder string, the
 * raw millis and an even flag. ORMLite uses the no-argument constructor when it reads rows back.
 */
package de.veltelio.carusmusic.database;

import com.j256.ormlite.field.DatabaseField;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleData {

	@DatabaseField(generatedId = true)
	int id;
	
	@DatabaseField
	Date date;
	@DatabaseField(index = true)
	String string;
	@DatabaseField
	long millis;
	
	@DatabaseField
	boolean even;

	SimpleData() {
		// needed by ormlite
	}

	@Override
	public String toString() {
		return "id=" + id +", string=" + string + ", millis=" + this.millis + ", date=" + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.S").format(date)
				 + ", even=" + even;
	}

	public SimpleData(long time) {
		this.date = new Date(time);
		// Example: time 1234567 gives string "567ms" and even false.
		this.string = time % 1000 + "ms";
		this.millis = time;
		this.even = time % 2 == 0;
	}
	
}
