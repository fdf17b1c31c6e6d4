package com.dorberio.adapter;

/**
 * A date and time as the device protocol carries it (record search and playback).
 */
public class OWSP_DateTime {
    public int m_year;
    public int m_month;
    public int m_day;
    public int m_hour;
    public int m_minute;
    public int m_second;
    public int m_microsecond;
}
