/*
 * Names fourteen channel kinds; ordinal() and values() follow declaration order, so reordering
 * changes them.
 */
package com.belvovia.config;

public enum ChannelType{
    collection,draw_serial,top,radio,ticker,song,story,topic,draw,serial,self,brandbrand,broadcast,qingtingfm
}
