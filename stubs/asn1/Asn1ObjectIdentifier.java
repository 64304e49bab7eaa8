// Stand-in for an ASN.1 object identifier class (like BouncyCastle's ASN1ObjectIdentifier): the
// dotted id, a child id through branch(), and the id as its text.
package asn1;

public class Asn1ObjectIdentifier {
    private final String id;

    public Asn1ObjectIdentifier(String id) {
        this.id = id;
    }

    public Asn1ObjectIdentifier branch(String branchId) {
        return new Asn1ObjectIdentifier(id + "." + branchId);
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
