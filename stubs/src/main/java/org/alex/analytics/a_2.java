// Stand-in for the maker's "alex" analytics SDK: the obfuscated form of AlexAnalytics.getLogger.
package org.alex.analytics;

public class a_2 {

    public static org.alex.analytics.biz.a.a.a_2 c(String name) {
        return AlexAnalytics.getLogger(name);
    }
}
