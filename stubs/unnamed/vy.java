// Stand-in for ExoMedia's on-prepared listener (the library is not served here).
package unnamed;

public interface vy {
    void onPrepared();
}
