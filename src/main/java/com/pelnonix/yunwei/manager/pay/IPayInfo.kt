/*
 * Marker type that bounds the payment data each IPayStrategy accepts.
 */
package com.pelnonix.yunwei.manager.pay

interface IPayInfo
