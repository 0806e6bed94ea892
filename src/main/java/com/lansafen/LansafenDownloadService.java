/*
 * Exposes the download library's service base under this app's package, with nothing added.
 */
package com.lansafen;

import com.apollo.downloadlibrary.DownloadServiceBase;

public class LansafenDownloadService extends DownloadServiceBase {
}
