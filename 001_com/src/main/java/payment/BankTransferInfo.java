package payment;

/**
 * What the bank transfer panel shows for an order: the service, the amount ordered and the money.
 */
public class BankTransferInfo {
    public String name;
    public String description;
    public String quantity;
    public double totalPrice;
    public double couponPrice;
    public double discount;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /** The amount to transfer: the total less the coupon and the discount. */
    public double getPayPrice() {
        return totalPrice - couponPrice - discount;
    }
}
