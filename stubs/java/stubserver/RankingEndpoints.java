/* Stand-in for the ranking server's endpoints (com.lornelin.menuelib.rev1), served by StubServer: not the real service. */
package stubserver;

final class RankingEndpoints {

    private RankingEndpoints() {
    }

    static void register() {
    }
}
