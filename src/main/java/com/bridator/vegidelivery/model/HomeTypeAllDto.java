package com.bridator.vegidelivery.model;

// Stored with Gson by AppSession; no members used.
public class HomeTypeAllDto {
}
