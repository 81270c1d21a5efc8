package com.huawei.skytone.scaffold.log.model.common.io;

/**
 * A log field value that writes and reads its own text form.
 */
public interface Loggable {
    /**
     * The value as written in the record.
     */
    String log();

    /**
     * Fills the value from its record text.
     */
    void parse(String input);

    /**
     * The value as readable text.
     */
    String translate();

    /**
     * Conversions used by Loggable text forms.
     */
    final class Helper {
        private Helper() {
        }

        /**
         * true is written as 1 and false as 0.
         */
        public static int boolean2int(boolean value) {
            return value ? 1 : 0;
        }

        /**
         * Any nonzero code reads as true, so 2 or -1 also parse as true.
         */
        public static boolean int2boolean(int value) {
            return value != 0;
        }
    }
}
