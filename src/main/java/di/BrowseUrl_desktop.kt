/*
 * Opens a URL in the system browser through AWT Desktop and returns false if any exception is
 * thrown.
 */
package di

import java.awt.Desktop
import java.net.URI

fun browseUrl(url: String): Boolean{
    return try{
        val newUrl = if(!url.startsWith("http://") && !url.startsWith("https://")){
            "https://$url"
        }else{
            url
        }
        val desktop = Desktop.getDesktop()
        desktop.browse(URI.create(newUrl))
        true
    }catch (exception: Exception){
        false
    }
}
