// Stand-in for the maker's "galvalor" common library: a data store the app makes and never reads.
package org.galvalor.common.data;

public class DataStore {
}
