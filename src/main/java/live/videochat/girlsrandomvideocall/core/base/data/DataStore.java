/*
 * Class that declares no fields or methods.
 */
package live.videochat.girlsrandomvideocall.core.base.data;

public class DataStore {
}
