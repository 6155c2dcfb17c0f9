// Stand-in for the ad service library (not served in this version): an ad request.
package com.google.android.gms.ads;

public class c_2 {

    public static class a_2 {

        public a_2 b(String testDevice) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
