package com.lanlenix.api;

import java.util.ArrayList;

/**
 * The delivery offers made for an order.
 */
public class OrderOffer {
    public long orderId;
    public ArrayList<DeliveryOfferModel> driverOfferDtos;
}
