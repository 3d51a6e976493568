package com.lanveria.customer.service.domain;

/**
 * The receiver of a chat message (MqttMessage.getTo/setTo); the chat screens set none.
 */
public class LanveriaContact {
}
