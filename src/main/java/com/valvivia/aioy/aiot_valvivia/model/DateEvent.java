package com.valvivia.aioy.aiot_valvivia.model;

/**
 * 日期事件: the day changed; screens reset their date to today.
 */
public class DateEvent {
}
