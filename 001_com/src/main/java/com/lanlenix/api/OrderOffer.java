package com.lanlenix.api;

import java.util.List;

/**
 * The delivery offers made for an order.
 */
public class OrderOffer {
    public long orderId;
    public List<DeliveryOfferModel> driverOfferDtos;
}
