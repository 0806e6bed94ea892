// Stand-in for the maker's "odin" reporting SDK: the config provider the app extends.
package org.odin;

public abstract class a_2 {

    public abstract long a(String key, long def);

    public abstract int a(String key, int def);

    public abstract String a(String key, String def);

    /** Version name. */
    public abstract String a();

    /** Version code. */
    public abstract int b();

    /** Client id. */
    public abstract String c();

    /** Channel id. */
    public abstract String d();

    public abstract String e();

    public abstract String f();

    public abstract String g();

    public abstract String h();
}
