// Stand-in for androidx.core's FileProvider: it reads the same android.support.FILE_PROVIDER_PATHS meta-data as the
// support library's, so it is the support library's stand-in under androidx's name: content URIs only for files below
// the roots that the provider's paths xml names, and the files behind them opened for the apps they are granted to.
package androidx.core.content;

public class FileProvider extends android.support.v4.content.FileProvider {
}
