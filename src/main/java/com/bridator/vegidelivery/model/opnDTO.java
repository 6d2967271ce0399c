/*
 * Declares opnDTO, a class with no fields or methods.
 */
package com.bridator.vegidelivery.model;

public class opnDTO {
}
