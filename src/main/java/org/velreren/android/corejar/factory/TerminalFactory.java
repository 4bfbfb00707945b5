/*
 * Defines seven fixed device-type terminals, each an id plus a Chinese display name, and registers
 * them in terminalMap keyed by id. This lets a numeric id be turned back into its Terminal.
 */
package org.velreren.android.corejar.factory;

import java.util.HashMap;
import java.util.Map;

public class TerminalFactory {

    /**
     * These defaults equal the ids of IPHONE (31) and IPHONE_CLIENT (32).
     */
    public static final int DEFAULT_THIS_DEVICE_ID1 = 31;
    public static final int DEFAULT_THIS_DEVICE_ID2 = 32;
    public static final Terminal PC = new Terminal(11, "电脑");
    public static final Terminal PC_CLIENT = new Terminal(12, "电脑");
    public static final Terminal IPAD = new Terminal(21, "平板电脑");
    public static final Terminal IPAD_CLIENT = new Terminal(22, "平板电脑");
    public static final Terminal IPHONE = new Terminal(31, "手机");
    public static final Terminal IPHONE_CLIENT = new Terminal(32, "手机");
    public static final Terminal TV = new Terminal(51, "电视");

    public static Map terminalMap = new HashMap();
    static {
        terminalMap.put(PC.id, PC);
        terminalMap.put(PC_CLIENT.id, PC_CLIENT);
        terminalMap.put(IPAD.id, IPAD);
        terminalMap.put(IPAD_CLIENT.id, IPAD_CLIENT);
        terminalMap.put(IPHONE.id, IPHONE);
        terminalMap.put(IPHONE_CLIENT.id, IPHONE_CLIENT);
        terminalMap.put(TV.id, TV);
    }

    /**
     * Fields are public and mutable, and changing id after registration leaves the old map key in
     * place.
     */
    public static class Terminal {
        public int id;
        public String name;

        public Terminal(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
