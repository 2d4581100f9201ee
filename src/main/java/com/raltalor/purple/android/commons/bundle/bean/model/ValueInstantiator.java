/*
 * Creates a value of one fixed type. With no arguments it calls the type's no-argument
 * constructor. With arguments it converts the first one for Uri, Integer or String. Caught
 * failures are logged and turned into a null result.
 */
package com.raltalor.purple.android.commons.bundle.bean.model;

import android.net.Uri;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValueInstantiator {

	private final static Logger LOG = LoggerFactory.getLogger(ValueInstantiator.class);

	private final Class<?> type;

	public ValueInstantiator(final Class<?> type) {
		this.type = type;
	}

	public Object instantiate(final Object... args) {

		try {

			// Supported conversions: Uri takes exactly one String and parses it, and Integer
			// parses its String, so "42" gives 42. String takes the value of any object, and any
			// other type with arguments fails.
			if (args.length > 0) {
				if (Uri.class.equals(type)) {
					if (args.length == 1 && args[0] instanceof String) {
						return Uri.parse(String.valueOf(args[0]));
					}
					throw new InstantiationException("invalid arguments for ctor");
				} else if (Integer.class.equals(type)) {
					return Integer.valueOf((String) args[0]);
				} else if (String.class.equals(type)) {
					return String.valueOf(args[0]);
				} else {
					throw new InstantiationException("unknown type");
				}
			} else {
				return type.newInstance();
			}

		} catch (IllegalAccessException | NumberFormatException | InstantiationException e) {
			LOG.warn(e.getMessage(), e);
		}

		// Reached only after one of the caught exceptions was logged.
		return null;

	}

}
