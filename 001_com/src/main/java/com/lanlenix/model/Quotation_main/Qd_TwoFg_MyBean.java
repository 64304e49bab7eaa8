/*
 * Holds two name and number string pairs with one color each, where -1 means no color was given.
 * The four-argument constructor sets both colors to -1, while the six-argument one keeps the
 * colors passed in. Colors have getters but no setters, so they are fixed at construction, while
 * names and numbers can still be changed.
 */
package com.lanlenix.model.Quotation_main;

public class Qd_TwoFg_MyBean {
    private String name1;
    private String name2;
    private String num1;
    private String num2;
    private int color1;
    private int color2;
    public Qd_TwoFg_MyBean(String n1,String n2,String num1,String num2){
        this.name1=n1;
        this.name2=n2;
        this.num1=num1;
        this.num2=num2;
        // Both colors start as -1, the marker for no color.
        this.color1=-1;
        this.color2=-1;
    }
    public int getColor1() {
        return color1;
    }
    public int getColor2() {
        return color2;
    }

    public String getName1() {
        return name1;
    }
    public String getName2() {
        return name2;
    }
    public String getNum1() {
        return num1;
    }
    public String getNum2() {
        return num2;
    }
    public void setName1(String name1) {
        this.name1 = name1;
    }
    public void setName2(String name2) {
        this.name2 = name2;
    }
    public void setNum1(String num1) {
        this.num1 = num1;
    }
    public void setNum2(String num2) {
        this.num2 = num2;
    }

    /**
     * Each color ends up equal to its argument, so passing -1 gives the same no-color marker as
     * the four-argument constructor.
     */
    public Qd_TwoFg_MyBean(String n1,String n2,String num1,String num2,int color1,int color2){
        this.name1=n1;
        this.name2=n2;
        this.num1=num1;
        this.num2=num2;
        if(color1!=-1){
            this.color1=color1;
        }else{
            this.color1=-1;
        }
        if(color2!=-1){
            this.color2=color2;
        }else{
            this.color2=-1;
        }
    }
}
