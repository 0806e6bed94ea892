// Stand-in for the maker's "hercules" permission library: the request callback the app extends.
package org.hercules.prm;

public abstract class c_2 {

    /** All asked permissions are granted. */
    public abstract void a(String[] permissions);

    /** Denied; the system may ask again. */
    public abstract void b(String[] permissions);

    /** Denied and the system will not ask again. */
    public abstract void c(String[] permissions);

    public abstract void a(e_2 event);
}
