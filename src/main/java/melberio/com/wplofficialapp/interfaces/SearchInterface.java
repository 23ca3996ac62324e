/*
 * Callback that receives a search query string from a search input.
 */
package melberio.com.wplofficialapp.interfaces;

public interface SearchInterface {
    public void onSearch(String text);
}
