/* Stand-in for the ad server's endpoints (net.prinevan.ad), served by StubServer: not the real service. */
package stubserver;

final class AdEndpoints {

    private AdEndpoints() {
    }

    static void register() {
    }
}
