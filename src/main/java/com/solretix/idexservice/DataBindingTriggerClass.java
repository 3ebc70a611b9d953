package com.solretix.idexservice;

/**
 * I am using this class as a trigger class for the databinding library.
 */
public class DataBindingTriggerClass {
}
