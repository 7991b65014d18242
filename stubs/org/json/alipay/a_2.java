// Stand-in for the Alipay SDK's bundled JSON array (package org.json.alipay, its copy of
// org.json.JSONArray with obfuscated member names): a() is the length, a(i) the element at i.
package org.json.alipay;

import org.json.JSONArray;

public class a_2 extends JSONArray {
    public int a() {
        return length();
    }

    /** The element at index, or null when there is none. */
    public Object a(int index) {
        return opt(index);
    }
}
