package com.lanveria.customer.service.model;

/** The report screen's name for the history head row; item.InformGroupItem holds it. */
public class InformGroupItem extends com.lanveria.customer.service.item.InformGroupItem {
}
