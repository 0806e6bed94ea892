// Stand-in for the maker's "neptune" remote-config client: the config server's addresses.
package org.neptune.bean;

public class ServerUrls {

    public final String host1;
    public final String host2;
    public final String path1;
    public final String path2;
    public final String path3;

    public ServerUrls(String host1, String host2, String path1, String path2, String path3) {
        this.host1 = host1;
        this.host2 = host2;
        this.path1 = path1;
        this.path2 = path2;
        this.path3 = path3;
    }
}
