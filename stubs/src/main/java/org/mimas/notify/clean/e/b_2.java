// Stand-in for the maker's "mimas" notification-ad SDK: the notification-clean adapter the app
// implements.
package org.mimas.notify.clean.e;

public interface b_2 {
    boolean a();

    boolean b();

    boolean c();

    void d();

    void e();

    void f();

    Class g();
}
