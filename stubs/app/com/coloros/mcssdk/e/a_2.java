// Stand-in for the OPPO push SDK's extra decoder (the SDK's own obfuscated name, as the copy in
// com/coloros/mcssdk/b calls it; not served). No OPPO push service runs here, and a stand-in
// channel sends its extras as plain text, so they are returned as given.
package com.coloros.mcssdk.e;

public class a_2 {
    public static String a(String value) {
        return value;
    }
}
