package melberio.com.wplofficialapp.interfaces;

/**
 * Reports a click at a list position; type and ob are passed through unchanged.
 */
public interface ItemClickInterface {
    void onItemClicked(int postion,int type,Object ob);

}
