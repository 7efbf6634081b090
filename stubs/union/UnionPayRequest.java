// Stand-in for the request of the union ("unify") pay SDK plugin, which is not served: channel code and prepay JSON.
package union;

public class UnionPayRequest {
    public String channel;
    public String payload;
}
