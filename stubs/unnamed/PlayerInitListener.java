/*
 * Stand-in for the YouTube player library's init listener (the renderer is not rebuilt here).
 */
package unnamed;

public interface PlayerInitListener {
    void onInitSuccess(VideoPlayer player);
}
