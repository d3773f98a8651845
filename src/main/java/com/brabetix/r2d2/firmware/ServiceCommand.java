/*
 * The common type of register and unregister commands, identified by service ID.
 */
package com.brabetix.r2d2.firmware;

interface ServiceCommand {
   Byte serviceId();
}
