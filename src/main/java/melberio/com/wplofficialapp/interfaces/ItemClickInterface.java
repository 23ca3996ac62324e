package melberio.com.wplofficialapp.interfaces;

/**
 * Reports a click at a list position; type and data are passed through unchanged.
 */
public interface ItemClickInterface {
    void onItemClicked(int position,int type,Object data);

}
