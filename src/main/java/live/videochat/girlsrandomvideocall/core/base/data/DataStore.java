package live.videochat.girlsrandomvideocall.core.base.data;

/**
 * Created by every screen; it holds nothing yet.
 */
public class DataStore {
}
