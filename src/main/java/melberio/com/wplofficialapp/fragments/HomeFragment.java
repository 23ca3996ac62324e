package melberio.com.wplofficialapp.fragments;

/**
 * Holds the last all-data answer that Home fetched, shared by the tabs so they need not ask the
 * server again. Null until the first answer arrives.
 */
public class HomeFragment {

    public static String allData = null;
}
