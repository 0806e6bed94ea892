// Stand-in for the maker's "neptune" remote-config client: an activation report (no field is read).
package org.neptune.bean;

public class ActivationBean {
}
