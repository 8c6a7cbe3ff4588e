// Stand-in for the OPPO push SDK's message base (the SDK's own obfuscated name, as the copy in
// com/coloros/mcssdk/b calls it; not served).
package com.coloros.mcssdk.h;

public abstract class c_2 {
}
