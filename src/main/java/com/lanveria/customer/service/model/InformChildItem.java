package com.lanveria.customer.service.model;

/** The report screen's name for the history body row; item.InformChildItem holds it. */
public class InformChildItem extends com.lanveria.customer.service.item.InformChildItem {
}
