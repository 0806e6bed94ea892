/*
 * Exposes the download library's content-provider base under this app's package, adding no
 * behaviour of its own.
 */
package com.lansafen;

import com.apollo.downloadlibrary.DownloadProviderBase;

public final class LansafenDownloadProvider extends DownloadProviderBase {
}
