package com.icesoft.faces.facelets.component.table.richdatagrid;

/**
 * Empty placeholder class.
 */
class RichDataGridBean$1 {}
