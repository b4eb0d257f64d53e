/*
 * Walks the words once, pairing each option with the next word when that word is a value, and sets
 * the matching public field of the runtime class by reflection. Every error surfaces as
 * IllegalArgumentException or its subclass NumberFormatException.
 */
package com.bribelia.diet.util;

import java.lang.reflect.Field;

/**
 * Reads command line words into the public fields of a subclass: "--name value" sets the field
 * called name, a bare "--name" sets a boolean field to true. Empty words are ignored.
 */
public class ArgumentParser {

    public void parse(String[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i].length() == 0) {
                continue;
            }
            if (!args[i].startsWith("--")) {
                throw new IllegalArgumentException("Not an option: " + args[i]);
            }
            String value = null;
            // A following word counts as a value only if it is non-empty and not an option. For
            // "--port", "8060", "", "--flag": port takes 8060, the empty word is skipped and flag
            // gets no value.
            if (i + 1 < args.length && args[i + 1].length() > 0 && !args[i + 1].startsWith("--")) {
                value = args[i + 1];
            }
            set(args[i].substring(2), value);
            if (value != null) {
                i++;
            }
        }
    }

    private void set(String name, String value) {
        Field field;
        try {
            // getField sees public fields only, inherited ones included.
            field = getClass().getField(name);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Unknown option --" + name);
        }
        try {
            if (field.getType() == boolean.class) {
                // A bare boolean option means true; any value other than "true", in any letter
                // case, means false.
                field.setBoolean(this, value == null || Boolean.parseBoolean(value));
            } else if (value == null) {
                throw new IllegalArgumentException("Option --" + name + " needs a value");
            } else if (field.getType() == int.class) {
                field.setInt(this, Integer.parseInt(value));
            } else {
                field.set(this, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Option --" + name + " can't be set");
        }
    }
}
