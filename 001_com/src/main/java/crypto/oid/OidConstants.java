/*
 * Holds object identifiers as interface constants, each implicitly public static final. Each one
 * is built from a literal dotted string or by appending arcs to an earlier constant with branch.
 * Fields initialize in declaration order, so a constant can only branch from one declared above
 * it.
 */
package crypto.oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * OID常量集合
 */
public interface OidConstants {


    /**
     * 国际标准根 : 1.2.840.10045...
     */
    ASN1ObjectIdentifier
            x962Root = new ASN1ObjectIdentifier("1.2.840.10045"),
            x962KeyType = x962Root.branch("1"),
            x962Curve = x962KeyType.branch("1"),
            pkcs1Root = x962KeyType.branch("2"),
            pkcs1Signature = x962KeyType.branch("2.3.1"),
            pkcs1Encryption = x962KeyType.branch("2.3.2"),
            pkcs1Hash = x962KeyType.branch("2.3.3"),
            x962Ext = x962Root.branch("4"),
            x962Ext1 = new ASN1ObjectIdentifier(x962Ext + ".1");

    /**
     * x962Sign is 1.2.840.10045.2, a sibling of x962KeyType. branch also takes several arcs at
     * once, so pkcs1Signature above is 1.2.840.10045.1.2.3.1.
     */
    ASN1ObjectIdentifier x962Sign = x962Root.branch("2");
    ASN1ObjectIdentifier x962SignKey = x962Sign.branch("1");

    /**
     * x962Attr is 1.2.840.10045.4.3. Its sibling x962Ext1 is 1.2.840.10045.4.1, built by appending
     * ".1" to the parent's dotted text, which gives the same value as branch("1").
     */
    ASN1ObjectIdentifier x962Attr = x962Ext.branch("3");

    ASN1ObjectIdentifier x962AttrOne = x962Attr.branch("1");

    ASN1ObjectIdentifier x962AttrTwo = x962Attr.branch("2");

    ASN1ObjectIdentifier x962AttrThree = x962Attr.branch("3");

    ASN1ObjectIdentifier x962AttrFour = x962Attr.branch("4");

    /**
     * x962Hash is 1.2.840.10045.3, and x962HashRoot adds arc 0, so its twenty children end in
     * .3.0.1 through .3.0.20.
     */
    ASN1ObjectIdentifier x962Hash = x962Root.branch("3");

    ASN1ObjectIdentifier x962HashRoot = x962Hash.branch("0");

    ASN1ObjectIdentifier x962HashOne = x962HashRoot.branch("1");

    ASN1ObjectIdentifier x962HashTwo = x962HashRoot.branch("2");

    ASN1ObjectIdentifier x962HashThree = x962HashRoot.branch("3");

    ASN1ObjectIdentifier x962HashFour = x962HashRoot.branch("4");

    ASN1ObjectIdentifier x962HashFive = x962HashRoot.branch("5");

    ASN1ObjectIdentifier x962HashSix = x962HashRoot.branch("6");

    ASN1ObjectIdentifier x962HashSeven = x962HashRoot.branch("7");

    ASN1ObjectIdentifier x962HashEight = x962HashRoot.branch("8");

    ASN1ObjectIdentifier x962HashNine = x962HashRoot.branch("9");

    /**
     * An arc is a whole decimal number, so x962HashTen is 1.2.840.10045.3.0.10 and not a child of
     * x962HashOne.
     */
    ASN1ObjectIdentifier x962HashTen = x962HashRoot.branch("10");

    ASN1ObjectIdentifier x962HashEleven = x962HashRoot.branch("11");

    ASN1ObjectIdentifier x962HashTwelve = x962HashRoot.branch("12");

    ASN1ObjectIdentifier x962HashThirteen = x962HashRoot.branch("13");

    ASN1ObjectIdentifier x962HashFourteen = x962HashRoot.branch("14");

    ASN1ObjectIdentifier x962HashFifteen = x962HashRoot.branch("15");

    ASN1ObjectIdentifier x962HashSixteen = x962HashRoot.branch("16");

    ASN1ObjectIdentifier x962HashSeventeen = x962HashRoot.branch("17");

    ASN1ObjectIdentifier x962HashEighteen = x962HashRoot.branch("18");

    ASN1ObjectIdentifier x962HashNineteen = x962HashRoot.branch("19");

    ASN1ObjectIdentifier x962HashTwenty = x962HashRoot.branch("20");

    /**
     * pkcs1Sign is 1.2.840.10045.3.1, a sibling of x962HashRoot, and its seven children end in
     * .3.1.1 through .3.1.7.
     */
    ASN1ObjectIdentifier pkcs1Sign = x962Hash.branch("1");

    ASN1ObjectIdentifier pkcs1SignOne = pkcs1Sign.branch("1");

    ASN1ObjectIdentifier pkcs1SignTwo = pkcs1Sign.branch("2");

    ASN1ObjectIdentifier pkcs1SignThree = pkcs1Sign.branch("3");

    ASN1ObjectIdentifier pkcs1SignFour = pkcs1Sign.branch("4");

    ASN1ObjectIdentifier pkcs1SignFive = pkcs1Sign.branch("5");

    ASN1ObjectIdentifier pkcs1SignSix = pkcs1Sign.branch("6");

    ASN1ObjectIdentifier pkcs1SignSeven = pkcs1Sign.branch("7");

    /**
     * 国际标准根 : 1.2.840.10040...
     */
    ASN1ObjectIdentifier dsaParams = new ASN1ObjectIdentifier("1.2.840.10040.4.1");

    /**
     * Both of these are full literals rather than branches.
     */
    ASN1ObjectIdentifier dsaSign = new ASN1ObjectIdentifier("1.2.840.10040.4.3");

    /**
     * 根 : 1.3.133.16.840.63.0...
     */
    ASN1ObjectIdentifier oiwRoot = new ASN1ObjectIdentifier("1.3.133.16.840.63.0");

    ASN1ObjectIdentifier oiwSignTwo = oiwRoot.branch("2");

    ASN1ObjectIdentifier oiwSignThree = oiwRoot.branch("3");

    ASN1ObjectIdentifier oiwSignSixteen = oiwRoot.branch("16");

    /**
     * 国际标准根 : 1.2.840.10046...
     */
    ASN1ObjectIdentifier x942Root = new ASN1ObjectIdentifier("1.2.840.10046");

    /**
     * x942Key appends two arcs and becomes 1.2.840.10046.2.1.
     */
    ASN1ObjectIdentifier x942Key = x942Root.branch("2.1");

    /**
     * x942Params is 1.2.840.10046.3, with eight children from .3.1 through .3.8.
     */
    ASN1ObjectIdentifier x942Params = x942Root.branch("3");

    ASN1ObjectIdentifier x942ParamOne = x942Params.branch("1");

    ASN1ObjectIdentifier x942ParamTwo = x942Params.branch("2");

    ASN1ObjectIdentifier x942ParamThree = x942Params.branch("3");

    ASN1ObjectIdentifier x942ParamFour = x942Params.branch("4");

    ASN1ObjectIdentifier x942ParamFive = x942Params.branch("5");

    ASN1ObjectIdentifier x942ParamSix = x942Params.branch("6");

    ASN1ObjectIdentifier x942ParamSeven = x942Params.branch("7");

    ASN1ObjectIdentifier x942ParamEight = x942Params.branch("8");

}
